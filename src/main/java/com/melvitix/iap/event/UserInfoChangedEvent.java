package com.melvitix.iap.event;

/**
 * The signed-in user's details changed, or the user signed out.
 */
public class UserInfoChangedEvent {
}
