/*
 * Empty interface with no members, implemented by WorklightBase.
 */
package com.selrilia.plugin;

public interface WorklightHelp {
}
