/*
 * Empty abstract base type that declares no members.
 */
package com.quaralia.app.vip.tencent.live;

public abstract class BaseLive {

}
