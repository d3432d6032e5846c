/*
 * Empty class with no fields or methods.
 */
package com.lanvelor.chat.lib.sdk.login.entity;

public class OnlineStatus
{
    }
