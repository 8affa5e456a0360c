// Stand-in for part of the UC game SDK (a sign-in and billing service, not rebuilt here); see UCGameSdk.
package cn.gundam.sdk.shell.even;

/** A game's receiver of SDK events: its @Subscribe methods are called for their events. */
public abstract class SDKEventReceiver {
}
