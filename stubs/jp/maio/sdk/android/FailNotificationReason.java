// Stand-in for maio's failure reasons: the one this stand-in gives.
package jp.maio.sdk.android;

public enum FailNotificationReason {
    NETWORK
}
