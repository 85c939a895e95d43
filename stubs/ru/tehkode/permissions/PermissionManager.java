// Stand-in for PermissionsEx's PermissionManager: main only declares a field of this type.
package ru.tehkode.permissions;

public class PermissionManager {
}
