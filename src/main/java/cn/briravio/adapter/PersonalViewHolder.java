/*
 * Holds one personal row's views; PersonalAdapter.getView creates it and keeps it as the row's
 * tag, skipping findViewById on reuse.
 */
package cn.briravio.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PersonalViewHolder {

    ImageView cover;
    TextView title;
    TextView source;
    TextView watchCount;
    TextView loveCount;
    TextView collectCount;
    TextView commentCount;
    ImageView playIcon;

    final PersonalAdapter owner;

    PersonalViewHolder(PersonalAdapter adapter) {
        this.owner = adapter;
    }
}
