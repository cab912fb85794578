// Stand-in for the class the data binding compiler generates into android.databinding for the app:
// the component handed to generated bindings. The app declares no instance binding adapters, so it
// has no members.
package android.databinding;

public interface DataBindingComponent {
}
