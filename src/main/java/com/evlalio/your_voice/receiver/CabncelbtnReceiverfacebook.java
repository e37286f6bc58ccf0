package com.evlalio.your_voice.receiver;

/**
 * The Cancel action of a non-YouTube upload notification: as CabncelbtnReceiver, stops the upload
 * that is running (the one AppClass holds); does nothing when there is none.
 */
public class CabncelbtnReceiverfacebook extends CabncelbtnReceiver {
}
