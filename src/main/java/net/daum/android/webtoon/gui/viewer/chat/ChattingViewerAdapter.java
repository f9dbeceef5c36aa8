package net.daum.android.webtoon.gui.viewer.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import net.daum.android.webtoon.model.Chatting;

/**
 * The chatting viewer's rows: one ChatListItemView per Chatting, built through the generated
 * ChatListItemView_ and reused when the list hands one back. The list starts empty; the chatting
 * viewer adds the entries as the reader goes on.
 */
public class ChattingViewerAdapter extends ArrayAdapter<Chatting> {

    public ChattingViewerAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatListItemView view;
        if (convertView instanceof ChatListItemView) {
            view = (ChatListItemView) convertView;
        } else {
            view = ChatListItemView_.build(getContext());
        }
        view.bind(getItem(position), position);
        return view;
    }
}
