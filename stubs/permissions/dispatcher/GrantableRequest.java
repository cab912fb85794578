// Stand-in for PermissionsDispatcher's GrantableRequest (the library is not served).
package permissions.dispatcher;

public interface GrantableRequest extends PermissionRequest {
    void grant();
}
