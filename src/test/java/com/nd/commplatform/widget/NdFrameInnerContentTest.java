/*
 * Tests the listener registry, the loading counter and the content inflation, exercised on an
 * NdLoginDirectorView. JUnit builds a fresh instance for each test, so both the view and the
 * events list start empty every time. Test listeners record only their destroy() calls in events,
 * so each assertion on events checks which listeners were dropped and in what order.
 */
package com.nd.commplatform.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.ScrollView;

import com.nd.commplatform.NdCallbackListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NdFrameInnerContentTest {

	private final List<String> events = new ArrayList<String>();

	private final NdLoginDirectorView content = new NdLoginDirectorView(RuntimeEnvironment.getApplication());

	private NdCallbackListener<Integer> listener(final String name) {
		return new NdCallbackListener<Integer>() {
			@Override
			public void callback(int code, Integer value) {
			}

			@Override
			public void destroy() {
				events.add("destroy " + name);
			}
		};
	}

	@Test
	public void listenerRegistryDestroysWhatItDrops() {
		NdCallbackListener<Integer> first = listener("first");
		content.addListener(1, first);
		// Replacing the listener under id 1 destroys the one it held.
		content.addListenerOrReplace(1, listener("second"), true);
		assertEquals(List.of("destroy first"), events);

		NdCallbackListener<Integer> third = listener("third");
		// After a plain add on the same id, getListener and removeListener both return the newest
		// listener. Removal destroys every listener under id 1, newest first, while other under id
		// 2 stays.
		content.addListener(1, third);
		content.addListener(2, listener("other"));
		assertSame(third, content.getListener(1));
		assertSame(third, content.removeListener(1));
		assertEquals(List.of("destroy first", "destroy third", "destroy second"), events);
		assertNull(content.getListener(1));

		content.addGlobalListener(listener("global"));
		// notifyInvisible(0) destroys nothing, so the count stays at three. notifyInvisible(1)
		// destroys the global listener, then the remaining id-2 listener, and empties the
		// registry.
		content.notifyInvisible(0);
		assertEquals(3, events.size());
		content.notifyInvisible(1);
		assertEquals(List.of("destroy first", "destroy third", "destroy second", "destroy global", "destroy other"),
				events);
		assertNull(content.getListener(2));
	}

	@Test
	public void loadingCountNeverGoesBelowZero() {
		content.setOuterFrameListener(new NdFrameInnerContent.OnUpdateContentOuterFrameListener() {
			@Override
			public void onLoadingChanged(boolean increase) {
				events.add("loading " + increase);
			}

			@Override
			public void onFrameShown() {
			}

			@Override
			public void onFrameHidden() {
			}
		});
		content.updateLoadingCount(false);
		content.updateLoadingCount(true);
		content.updateLoadingCount(true);
		content.updateLoadingCount(false);
		content.updateLoadingCount(false);
		assertEquals(List.of("loading false", "loading true", "loading true", "loading true", "loading false"),
				events);
	}

	@Test
	public void inflateContentWrapsInScrollViewOnce() {
		content.inflateContent();
		content.inflateContent();
		assertEquals(1, content.getChildCount());
		ScrollView scroll = (ScrollView) content.getChildAt(0);
		assertTrue(scroll.getChildAt(0).findViewById(com.nd.complatform.activity.R.id.nd_login) != null);
	}
}
