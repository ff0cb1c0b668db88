/*
 * Declares an empty class with no fields or methods.
 */
package com.brarofen.dialog;

public class TaskListFragment {

}
