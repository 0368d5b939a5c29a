/*
 * Empty package-private class with no members or behaviour.
 */
package com.elvatra.webapp;

class Placeholder {
}
