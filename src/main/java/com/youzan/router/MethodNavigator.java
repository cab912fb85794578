package com.youzan.router;

import android.net.Uri;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Method routes: one name may hold several methods (overloads); a lookup takes the first whose
 * parameters accept the arguments.
 */
class MethodNavigator extends MappingNavigator<Object> {

    @Override
    void addMapping(String uri, Object mapping) {
        // The value under each uri is a list of holders, not a single mapping.
        List<MethodHolder> holders = (List<MethodHolder>) mappings.get(uri);
        if (holders == null) {
            holders = new ArrayList<>();
            mappings.put(uri, holders);
        }
        // Registering the same uri again appends an overload instead of replacing the earlier one.
        holders.add((MethodHolder) mapping);
    }

    /**
     * Returns null when no route matches or when no overload accepts the arguments.
     */
    MethodHolder findMethod(@NonNull Uri uri, Object[] args) {
        List<MethodHolder> holders = (List<MethodHolder>) find(uri);
        if (holders != null) {
            // Overloads are tried in registration order, so an earlier broad one wins over a later
            // exact one.
            for (MethodHolder holder : holders) {
                if (holder.accepts(args)) {
                    return holder;
                }
            }
        }
        return null;
    }
}
