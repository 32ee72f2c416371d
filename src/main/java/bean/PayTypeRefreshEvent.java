/*
 * Declares an empty public class; it has no fields or methods.
 */
package bean;

public class PayTypeRefreshEvent
{
}
