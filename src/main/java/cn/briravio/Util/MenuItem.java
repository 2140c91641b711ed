package cn.briravio.Util;

/**
 * One grid entry. ListItemAdapter shows the title and icon; description and resourceName are only
 * stored here.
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
