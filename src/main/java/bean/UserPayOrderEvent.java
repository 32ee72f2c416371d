/*
 * Declares an empty public class with no fields, methods or state.
 */
package bean;

public class UserPayOrderEvent
{
}
