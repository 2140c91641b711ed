package cn.briravio.Util;

/**
 * One grid entry. ListItemAdapter shows the title and icon; ImageLoader sends to the app whose
 * package is resourceName (null: any app); description is only stored here.
 */
class MenuItem {
    final ImageLoader owner;
    String title;
    int iconRes;
    String description;
    String resourceName;

    public MenuItem(ImageLoader loader, String title, int icon,
                    String desc, String resource) {
        owner = loader;
        this.title = title;
        this.iconRes = icon;
        this.description = desc;
        this.resourceName = resource;
    }
}
