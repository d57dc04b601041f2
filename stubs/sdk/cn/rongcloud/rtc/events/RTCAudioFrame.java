// Stand-in for RongCloud RTC 3.x: an audio frame handed to the PCM listeners; no audio flows here.
package cn.rongcloud.rtc.events;

public class RTCAudioFrame {
}
