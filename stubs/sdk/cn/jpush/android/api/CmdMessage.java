// Stand-in for JPush (Jiguang push SDK): a command result; the stand-in never sends one.
package cn.jpush.android.api;

public class CmdMessage {
}
