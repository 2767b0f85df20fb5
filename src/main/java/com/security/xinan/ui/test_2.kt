/*
 * Declares an empty class with no members.
 */
package com.security.xinan.ui

class test_2
