/*
 * Empty public class with no members, so instances hold no data.
 */
package bean;

public class UserCancelOrderEvent
{
}
