/*
 * Empty marker posted on EventBus; HomeActivity answers it by showing all events.
 */
package com.app.majlis.notifications;

public class AllEvent {
}
