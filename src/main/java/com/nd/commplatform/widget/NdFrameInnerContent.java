/*
 * Base panel content that builds its view lazily, tracks pending data loads, and keeps a list of
 * callback listeners tagged with ids. A container calls inflateContent once, then showContent or
 * onEnter, which lead to the subclass hook onVisibilityChanged; notifyInvisible ends a showing and
 * destroys every listener when its code is 1. During the first inflation the subclass hooks run in
 * the order createContentView, resetState, onContentCreated. updateLoadingCount and showContent
 * tell the outer-frame listener, if one is set, whether loadingCount is above zero. Listeners
 * added here are destroyed when they are removed, replaced or cleared.
 */
package com.nd.commplatform.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.d.c.oe;

import java.util.Vector;

public abstract class NdFrameInnerContent extends LinearLayout {
	public static final int STATE_F = 0;
	public static final int STATE_G = 1;

	public static final int STATE_A = 1;
	public static final int STATE_B = 2;
	public static final int STATE_C = 3;
	public static final int STATE_D = 4;
	public static final int STATE_E = 5;

	public static final int STATE_Y = 0;
	public static final int STATE_Z = 0;

	public static interface OnInvisibleListener {
		public void onInvisible(int btnPressed);
	};

	public static interface OnUpdateContentOuterFrameListener {
		public void onLoadingChanged(boolean increase);

		public void onFrameShown();

		public void onFrameHidden();
	}

	protected String title;

	protected String name;
	private OnInvisibleListener invisibleListener;
	private OnUpdateContentOuterFrameListener outerFrameListener;

	/**
	 * Set only by setPinned and read only by getPinned; showContent has its own parameter of the
	 * same name and never touches this field.
	 */
	private boolean pinned;

	/**
	 * 正在等待数据加载的数量
	 */
	protected int loadingCount = 0;

	protected View.OnClickListener clickListener;

	protected NdPlatformPanelHelper panelHelper;

	protected boolean loaded = false;

	protected boolean loading = false;

	protected boolean failed = false;

	protected boolean needsRefresh = true;

	/**
	 * 是否滚动
	 */
	protected boolean scrollable = true;

	/**
	 * Guards inflateContent so the content view is created and added at most once, even when
	 * inflation yields null.
	 */
	private boolean inflated = false;

	/**
	 * Set on the first showContent call and never cleared in this class.
	 */
	private boolean shownOnce = false;

	public NdFrameInnerContent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NdFrameInnerContent(Context context) {
		super(context);
	}

	protected abstract View createContentView(LayoutInflater inflater);

	/**
	 * Appends without checking for an existing entry with the same id, so several listeners can
	 * share one id. A null listener is ignored and returned as null, and the list is created on
	 * the first real add.
	 */
	public final NdCallbackListener<?> addListener(int id,
			NdCallbackListener<?> listener) {
		if (listener != null) {
			if (listeners == null) {
				listeners = new Vector<oe>();
			}
			listeners.add(new oe(id, listener));
		}

		return listener;
	}

	/**
	 * With replace true, only the first entry whose a equals id is destroyed and removed, and the
	 * new listener is then appended at the end; e.g. ids [2,5,2] with id 2 become [5,2,new]. A
	 * null listener returns null without touching the list. With replace false the call goes to
	 * addListener.
	 */
	public final NdCallbackListener<?> addListenerOrReplace(int id,
			NdCallbackListener<?> listener, boolean replace) {
		if (replace == false) {
			return addListener(id, listener);
		}

		if (listener == null) {
			return null;
		}

		if (listeners == null) {
			listeners = new Vector<oe>();
		}

		oe listenerWrapper;
		// Breaking right after the remove keeps the cached size from going stale; later duplicates
		// of the id stay in place.
		for (int i = 0, size = listeners.size(); i < size; i++) {
			listenerWrapper = listeners.elementAt(i);
			if (listenerWrapper.a == id) {
				listenerWrapper.b.destroy();
				listeners.remove(i);
				break;
			}
		}

		listeners.add(new oe(id, listener));

		return listener;
	}

	public final NdCallbackListener<?> addGlobalListener(
			NdCallbackListener<?> listener) {
		// Global listeners share id -1, so removeListener(-1) and getListener(-1) also match them.
		addListener(-1, listener);
		return listener;
	}

	/**
	 * Ignores code and returns this so calls can be chained; subclasses may override it.
	 */
	public NdFrameInnerContent setCode(int code) {
		return this;
	}

	protected abstract void resetState();

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	protected abstract void onContentCreated(View contentView);

	public final void setOnInvisibleListener(OnInvisibleListener listener) {
		invisibleListener = listener;
	}

	public void setOuterFrameListener(OnUpdateContentOuterFrameListener listener) {
		outerFrameListener = listener;
	}

	protected void onPanelHelperSet(NdPlatformPanelHelper panelHelper) {
	}

	public void setPinned(boolean pinnedShown) {
		pinned = pinnedShown;
	}

	protected abstract void onVisibilityChanged(boolean isCurrent, int code);

	public void setPanelHelper(NdPlatformPanelHelper panelHelper) {
		this.panelHelper = panelHelper;
	}

	public final void updateLoadingCount(boolean increase) {
		if (increase) {
			// Increments are unbounded; decrements stop at zero, so an unmatched decrease reports
			// false. Each call reports the state, even when it has not changed.
			++loadingCount;
		} else {
			--loadingCount;
			if (loadingCount < 0) {
				loadingCount = 0;
			}
		}

		notifyOuterFrame(loadingCount > 0);
	}

	/**
	 * The first time the content is shown it is always treated as current.
	 */
	public void showContent(boolean pinned, int code) {
		// Only the parameter is changed here. On any later call a false argument stays false.
		if (!pinned && !shownOnce) {
			pinned = true;
		}
		shownOnce = true;

		// The outer frame learns about loads already pending before the subclass hook runs.
		notifyOuterFrame(loadingCount > 0);

		// The helper is delivered again on every showing, so onPanelHelperSet can run many times
		// with the same helper.
		applyPanelHelper();

		onVisibilityChanged(pinned, code);
	}

	protected final void applyPanelHelper() {
		if (panelHelper != null) {
			onPanelHelperSet(panelHelper);
		}
	}

	public void notifyInvisible(int code) {
		// Only code 1 destroys the listeners, and this happens before the invisible listener is
		// told; other codes keep them.
		if (code == 1) {
			destroyListeners();
		}
		if (invisibleListener != null) {
			invisibleListener.onInvisible(code);
		}
	}

	/**
	 * 销毁并移除该id下的所有listener，返回最后加入的那个
	 */
	public final NdCallbackListener<?> removeListener(int id) {
		NdCallbackListener<?> listener = null;

		if (listeners != null) {
			oe listenerWrapper;
			// Walking backwards lets remove(i) run without skipping entries, and it makes the
			// first match the most recently added one. E.g. ids [3,7,3] with id 3 removes index 2,
			// then index 0, and returns the listener from index 2, which has already been
			// destroyed.
			for (int i = listeners.size() - 1; i >= 0; --i) {
				listenerWrapper = listeners.elementAt(i);
				if (listenerWrapper.a == id) {
					if (listener == null) {
						listener = listenerWrapper.b;
					}
					listenerWrapper.b.destroy();
					listeners.remove(i);
				}
			}
		}

		return listener;
	}

	public boolean getPinned() {
		return pinned;
	}

	/**
	 * 返回该id下最后加入的listener，没有则返回null
	 */
	public final NdCallbackListener<?> getListener(int id) {
		NdCallbackListener<?> listener = null;

		if (listeners != null) {
			// The backward scan makes the newest entry win when ids repeat; nothing is destroyed.
			for (int i = listeners.size() - 1; i >= 0; --i) {
				if (listeners.elementAt(i).a == id) {
					listener = listeners.get(i).b;
					break;
				}
			}
		}

		return listener;
	}

	public void onHide() {
	}

	public void onEnter(int code) {
		// Unlike showContent, this skips the loading notice and the panel helper and always
		// reports the content as current.
		onVisibilityChanged(true, code);
	}

	public boolean handleBack() {
		return false;
	}

	public NdFrameInnerContent getParentContent() {
		return null;
	}

	/**
	 * The parameter shadows the loading field, which stays unchanged.
	 */
	private final void notifyOuterFrame(boolean loading) {
		if (this.outerFrameListener != null) {
			outerFrameListener.onLoadingChanged(loading);
		}
	}

	protected final void notifyOuterFrameShown() {
		if (this.outerFrameListener != null) {
			outerFrameListener.onFrameShown();
		}
	}

	/**
	 * Null until the first add, and every reader checks for null. New entries are always appended,
	 * so the backward scans find the newest match first.
	 */
	private Vector<oe> listeners;

	/**
	 * Inflates the content once; when scrollable, the content is wrapped in a ScrollView.
	 */
	public void inflateContent() {
		if (inflated == true) {
			return;
		}

		// Set before the view is created, so a null result from createContentView still counts as
		// inflated and is never retried.
		inflated = true;

		Context context = super.getContext();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = createContentView(inflater);
		if (view != null) {
			// resetState runs before the scrollable check below, so a subclass can decide there
			// whether its content scrolls.
			resetState();

			// Fill-parent size with weight 1 makes the single child take all the space of this
			// LinearLayout.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT, 1);
			view.setLayoutParams(params);

			if (scrollable == false) {
				addView(view);
			} else {
				ScrollView scrollView = new ScrollView(context);
				// setFillViewport stretches short content to the ScrollView height; the same
				// params object serves both the wrapper and the content.
				scrollView.setFillViewport(true);
				scrollView.setFadingEdgeLength(0);
				scrollView.setLayoutParams(params);
				addView(scrollView);

				scrollView.addView(view);
			}

			// The hook receives the inner view, not the ScrollView wrapper, so its lookups search
			// the subclass layout.
			onContentCreated(view);
		}
	}

	/**
	 * 销毁并移除所有listener
	 */
	public final void destroyListeners() {
		if (listeners != null) {
			// Each listener is destroyed in reverse order, and then the list is emptied in a
			// single clear.
			for (int i = listeners.size() - 1; i >= 0; --i) {
				listeners.get(i).b.destroy();
			}
			listeners.clear();
		}
	}

	public View asView() {
		return this;
	}
}
