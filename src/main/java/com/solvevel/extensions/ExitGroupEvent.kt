/*
 * Empty class whose type alone carries meaning to its receiver.
 */
package com.solvevel.extensions

class ExitGroupEvent
