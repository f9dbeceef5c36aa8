/*
 * Base viewer fragment that stores data, images and page from setData and draws them with
 * view(page) once the fragment is attached. The dataChanged flag makes each setData cause at most
 * one view call, whether the call comes from setData itself or from the next onStart.
 */
package net.daum.android.webtoon.gui.viewer;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

import net.daum.android.webtoon.gui.viewer.menubar.ViewerScrollBarView;
import net.daum.android.webtoon.model.Image;

public abstract class ViewerFragment<T> extends Fragment implements ViewerInterface<T> {
	
	private boolean dataChanged = false;
	protected ViewerFragmentManager viewerFragmentManager;
    protected ViewerScrollBarView viewerScrollBarView;
	protected T data;
	protected ArrayList<Image> images;
	protected int page;

	@Override
	public void onStart() {
		super.onStart();
		updateView();
	}

	@Override
	public void setData(final T data, final ArrayList<Image> images, final int page) {
		dataChanged = true;
		
		this.data = data;
		this.images = images;
		this.page = page;
		
		// Before the fragment is attached, drawing waits for onStart. For example, setData
		// followed by attach gives one view call in onStart, and a later onStart with no new data
		// does nothing.
		if (isAdded()) {
			updateView();
		}
	}
	
	public void setViewerFragmentManager(final ViewerFragmentManager viewerFragmentManager) {
		this.viewerFragmentManager = viewerFragmentManager;
	}

	private void updateView() {
		// 새로 데이타가 set되었다면 화면 갱신하고, 데이타가 변경되었다는 flag를 리셋합니다.
		if (dataChanged) {
			dataChanged = false;
			view(page);
		}
	}

	@Override
	public void afterViewCompleted() {

	}

    public void bind(ViewerScrollBarView viewerScrollBarView) {
        this.viewerScrollBarView = viewerScrollBarView;
    }
}
