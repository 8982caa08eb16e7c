// Stand-in for ShareSDK's one-key share screen under the package the oldest version imports; the same
// stand-in as sharesdk.onekeyshare.OnekeyShare: show() answers cancelled.
package cn.sharesdk.onekeyshare;

public class OnekeyShare extends sharesdk.onekeyshare.OnekeyShare {
}
