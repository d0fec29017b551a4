/*
 * One receiver class per player, each handling that player's broadcasts exactly as
 * BaseMusicReceiver does, with the default keys and isPlaying. None overrides anything, so a
 * change to the base class changes all of them.
 */
package com.fenvaro.baseeffect.receiver.fenvaro

import com.fenvaro.baseeffect.receiver.BaseMusicReceiver

class MusicPlayer1Receiver : BaseMusicReceiver()

class MusicPlayer2Receiver : BaseMusicReceiver()

class MusicPlayer5Receiver : BaseMusicReceiver()

class MusicPlayer5ProReceiver : BaseMusicReceiver()

class MusicPlayer7Receiver : BaseMusicReceiver()

class MusicPlayer8Receiver : BaseMusicReceiver()

class MusicPlayer8ProReceiver : BaseMusicReceiver()

class MusicPlayer9Receiver : BaseMusicReceiver()

class MusicPlayer9NewReceiver : BaseMusicReceiver()

class MusicPlayer11Receiver : BaseMusicReceiver()

class MusicPlayer12Receiver : BaseMusicReceiver()

class MusicPlayer15Receiver : BaseMusicReceiver()

class MusicPlayer16Receiver : BaseMusicReceiver()
