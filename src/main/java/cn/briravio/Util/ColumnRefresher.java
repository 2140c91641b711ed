/*
 * Polls the owner's column mode every second, rescheduling itself on each run; on a change it sets
 * 4 grid columns for mode 0 and 6 for any other, then redraws the items.
 */
package cn.briravio.Util;

/**
 * 每隔 1 秒检查列表模式，并刷新列表视图及数据
 *
 */
class ColumnRefresher implements Runnable {
    final ImageLoader owner;

    ColumnRefresher(ImageLoader loader) {
        owner = loader;
    }

    @Override
    public void run() {
        int mode = owner.getColumnMode();
        if (mode != owner.lastColumnMode) {
            if (mode == 0) {
                owner.gridView.setNumColumns(4);
            } else {
                owner.gridView.setNumColumns(6);
            }
            owner.lastColumnMode = mode;
            ListItemAdapter adapter = (ListItemAdapter) owner.gridView
                    .getAdapter();
            adapter.notifyDataSetChanged();
        }
        owner.handler.postDelayed(this, 1000);
    }
}
