/*
 * Empty abstract base that BeanBaseVisitor.BeanLogs extends; it declares no members.
 */
package com.bellaza.infashion.visitor.bean;

public abstract class AbstractBeanVisitor {

}
