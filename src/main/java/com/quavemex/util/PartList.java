package com.quavemex.util;

import com.quavemex.util.log.FileLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 按某个字段从list中取子集或差集
 */
public class PartList {
	/**
	 * 通过对比查出父list中的一部分，加入到子集当中
	 * 
	 * @param bigList
	 *            大list
	 * @param filedName
	 *            逻辑字段名
	 * @param value
	 *            对比的值
	 * @param clazz
	 *            逻辑字段的Class
	 * @return 返回和对比的值所对应的大list的子集
	 */
	public static <T> List<T> getPartList(List<T> bigList, String filedName,
			Object value, Class<T> clazz) {
		// Matches keep their order from bigList. On a reflection error the elements matched so far
		// are returned.
		List<T> returList = new ArrayList<T>();
		// A null field name or value returns bigList itself, not a copy, so changes to the result
		// change the input.
		if (filedName != null && value != null) {
			T bigSon;
			try {
				// getDeclaredField sees only fields declared on clazz itself, not inherited ones.
				Field pointField = clazz.getDeclaredField(filedName);
				pointField.setAccessible(true);
				for (int i = 0; i < bigList.size(); i++) {
					bigSon = bigList.get(i);
					// Matching uses equals, so value must be the field's boxed type: Integer 5
					// does not equal Long 5.
					if (value.equals(pointField.get(bigSon))) {
						returList.add(bigSon);
					}
				}
				pointField.setAccessible(false);

			} catch (IllegalAccessException e) {
				FileLog.fLogException(e);
			} catch (SecurityException e) {

				FileLog.fLogException(e);
			} catch (NoSuchFieldException e) {

				FileLog.fLogException(e);
			}

		} else {
			// 字段名或值为空时，返回整个父list
			returList = bigList;
		}
		return returList;
	}

	/**
	 * 获取allList中partList1的对立面
	 * 
	 * @param partList1
	 *            部分的list
	 * @param allList
	 *            全部的list
	 * @param fieldName
	 *            用来对比的字段名
	 * @param clazz
	 *            class文件
	 * @return
	 */
	public static <T> List<T> getDifferentList(List<T> partList1,
			List<T> allList, String fieldName, Class<T> clazz) {
		List<T> part2List;
		// If either list is null, the result is null rather than an empty list.
		if (allList != null && partList1 != null) {
			part2List = new ArrayList<T>();
		} else {
			part2List = null;
			return part2List;
		}

		try {
			Field pointfName = clazz.getDeclaredField(fieldName);
			pointfName.setAccessible(true);
			for (int i = 0; i < allList.size(); i++) {
				T objAll = allList.get(i);
				// objAll is added only when it differs from every element of partList1. For
				// example, all [1,2,3] and part [2] give [1,3]. An empty partList1 gives all of
				// allList.
				if (partList1.size() == 0) {
					part2List.add(objAll);
				}
				for (int j = 0; j < partList1.size(); j++) {
					T partObj = partList1.get(j);
					if (Objects.equals(pointfName.get(objAll),
							pointfName.get(partObj))) {
						break;
					} else if (!Objects.equals(pointfName.get(objAll),
							pointfName.get(partObj))) {
						if (j == partList1.size() - 1) {
							part2List.add(objAll);
						}
					}
				}// 里循环
			}
			pointfName.setAccessible(false);
		} catch (SecurityException e) {
			
			FileLog.fLogException(e);
		} catch (NoSuchFieldException e) {
			
			FileLog.fLogException(e);
		} catch (IllegalArgumentException e) {
			
			FileLog.fLogException(e);
		} catch (IllegalAccessException e) {
			
			FileLog.fLogException(e);
		}
		return part2List;
	}
}
