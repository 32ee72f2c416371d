/*
 * Empty public class with no members; instances carry no data at all.
 */
package bean;

public class UserUpCarEvent
{
}
