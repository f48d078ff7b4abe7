package com.telvivo.base.lib.base;

import java.io.Serializable;

/**
 * Marker for value objects; Serializable so they travel in intents and bundles.
 */
public interface BaseModel extends Serializable {
}
