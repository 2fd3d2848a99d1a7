package com.valretro.car.act.message;

/**
 * Unread-message list: MessageReadFragment's list, layout and paging, fetched with IREAD 1
 * (read messages are IREAD 2).
 */
public class MessageUnreadFragment extends MessageReadFragment {

	public MessageUnreadFragment() {
		IREAD = 1;
	}
}
