/*
 * One sort key made of a relation id, a field id and a direction. All three are boxed and stay
 * null until set.
 */
package com.quavemex.util.queryparam;

public class OrderField {

	public Integer getRelationId() {
		return RelationId;
	}

	public void setRelationId(Integer relationId) {
		RelationId = relationId;
	}

	public Integer getFieldId() {
		return FieldId;
	}

	public void setFieldId(Integer fieldId) {
		this.FieldId = fieldId;
	}

	public OrderMethodEnum getOrderMethod() {
		return OrderMethod;
	}

	public void setOrderMethod(OrderMethodEnum orderMethod) {
		OrderMethod = orderMethod;
	}

	private Integer RelationId;
	private Integer FieldId;
	private OrderMethodEnum OrderMethod;
}
