// Stand-in for Cold Sweat's Placement: where a modifier goes among the trait's modifiers.
package com.momosoftworks.coldsweat.api.util.placement;

public enum Placement {
    LAST
}
