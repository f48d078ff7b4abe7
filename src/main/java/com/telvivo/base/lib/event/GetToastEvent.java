/*
 * Empty marker type whose class alone carries the meaning, since it has no fields.
 */
package com.telvivo.base.lib.event;

public class GetToastEvent {
}
