/*
 * Stand-in for the ZBar Android library (net.sourceforge.zbar), which no registry serves: only the
 * members this app calls. Decoding hands on to ZXing core 3.3.0 (see ImageScanner).
 */
package net.sourceforge.zbar;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The symbols found by the last scan. */
public class SymbolSet extends AbstractCollection<Symbol> {
    private final List<Symbol> symbols;

    SymbolSet(List<Symbol> symbols) {
        this.symbols = new ArrayList<>(symbols);
    }

    @Override
    public Iterator<Symbol> iterator() {
        return symbols.iterator();
    }

    @Override
    public int size() {
        return symbols.size();
    }
}
