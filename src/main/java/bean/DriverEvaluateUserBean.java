/*
 * Empty public class declaring no fields or methods, so it holds nothing.
 */
package bean;

public class DriverEvaluateUserBean
{
}
