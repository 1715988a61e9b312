/*
 * Declares an empty class with no fields or methods.
 */
package sale.apps.fakecall.activity;

class Placeholder {
}
