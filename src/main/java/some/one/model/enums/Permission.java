/*
 * Pairs an Android permission name with the number passed as the request code when asking for it.
 * Only external storage writing is listed.
 */
package some.one.model.enums;

public enum Permission {

    WRITE_EXTERNAL_STORAGE("android.permission.WRITE_EXTERNAL_STORAGE", 47370);

    private String permissionCode;
    private int permissionResponseCode;

    Permission(String permissionCode, int permissionResponseCode) {
        this.permissionCode = permissionCode;
        this.permissionResponseCode = permissionResponseCode;
    }

    public String getPermissionCode() {
        return permissionCode;
    }

    public int getPermissionResponseCode() {
        return permissionResponseCode;
    }
}
