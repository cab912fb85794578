// Stand-in for PermissionsDispatcher's GrantableRequest (the library is not served): a request
// kept while the system asks; grant runs the kept call once the permission is given.
package permissions.dispatcher;

public interface GrantableRequest extends PermissionRequest {
    void grant();
}
