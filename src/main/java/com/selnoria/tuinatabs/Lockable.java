/*
 * Declares no members, so implementing it adds no methods to a type.
 */
package com.selnoria.tuinatabs;

public interface Lockable {

}
