/*
 * More receivers that add nothing to BaseMusicReceiver, so they read the track, artist and playing
 * extras and the stop endings the same way.
 */
package com.fenvaro.baseeffect.receiver.unique

import com.fenvaro.baseeffect.receiver.BaseMusicReceiver

class BanQuSamsungReceiver : BaseMusicReceiver()

class HonorMusicReceiver : BaseMusicReceiver()

class HtcMusicReceiver : BaseMusicReceiver()

class JrtstudioMusicReceiver : BaseMusicReceiver()

class MIUIMusicReceiver : BaseMusicReceiver()

class MusixmatchReceiver : BaseMusicReceiver()

class PlayerProReceiver : BaseMusicReceiver()
