/*
 * Declares an empty final holder class with no fields or methods.
 */
package com.valvorio.wifimanager;

public final class ResourceTypes {
    
}
