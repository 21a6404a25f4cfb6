/*
 * Empty abstract base extended by BeanBaseVisitorLog.BeanLogs; it adds no fields or behaviour.
 */
package com.bellaza.infashion.visitor.bean;

public abstract class AbstractBeanVisitorLog {

}
