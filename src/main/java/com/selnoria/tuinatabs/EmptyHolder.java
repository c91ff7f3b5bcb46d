/*
 * An empty class with no fields and no methods.
 */
package com.selnoria.tuinatabs;

class EmptyHolder {
}
