package com.dalriren.ixnolor.bean

/**
 * Empty class with no members, so its instances carry no data beyond their type.
 */
class UserInfoEvent {
}
