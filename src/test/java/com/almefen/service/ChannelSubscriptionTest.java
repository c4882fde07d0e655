/*
 * Adds three channel subscriptions, each with a position, and checks that UserConfigService joins
 * their ids in position order, that a channel's type reads back, and that removing one leaves the
 * rest in order.
 */
package com.almefen.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** "More channels": subscribed channels are kept in subscription order and sent as one list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelSubscriptionTest {

	@Test
	public void subscriptionsKeepTheirOrderAndCanBeDropped() {
		DBService db = DBService.getSharedDBService(RuntimeEnvironment.getApplication());
		// The last argument is the position. Channel "12" is inserted first but gets the row count
		// plus 3, which sorts it after positions 1 and 2, so it ends up last.
		db.insertMapItem("12", "0", "", "汽车", "", db.selectMapItemNumber() + 3);
		db.insertMapItem("3", "0", "", "天津", "", 1);
		db.insertMapItem("7", "1", "", "美食", "", 2);
		assertEquals("3,7,12", UserConfigService.getChannelConfig(db));
		// The second argument of insertMapItem is the channel type, stored as "1" for "7" and read
		// back as the int 1.
		assertEquals(1, db.getChannelTypeBySectionid("7"));

		db.removeMapItem("7");
		assertFalse(db.hasMapItem("7"));
		assertTrue(db.hasMapItem("12"));
		assertEquals("3,12", UserConfigService.getChannelConfig(db));
	}
}
