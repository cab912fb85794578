// Stand-in for PermissionsDispatcher's GrantableRequest (the library is not served): a request
// kept while the system asks; the app's requests implement only proceed and cancel.
package permissions.dispatcher;

/**
 * Declares no grant(), unlike PermissionsDispatcher's GrantableRequest.
 */
public interface GrantableRequest extends PermissionRequest {
}
