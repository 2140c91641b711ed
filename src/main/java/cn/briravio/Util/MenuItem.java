package cn.briravio.Util;

/**
 * One grid entry. ListItemAdapter shows the title and icon; ImageLoader sends to the app whose
 * package is packageName (null: any app); description is only stored here.
 */
class MenuItem {
    final ImageLoader owner;
    String title;
    int iconRes;
    String description;
    String packageName;

    public MenuItem(ImageLoader loader, String title, int iconRes,
                    String description, String packageName) {
        owner = loader;
        this.title = title;
        this.iconRes = iconRes;
        this.description = description;
        this.packageName = packageName;
    }
}
