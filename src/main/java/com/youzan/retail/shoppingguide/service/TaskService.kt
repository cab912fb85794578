/*
 * Declares a service interface that has no request methods.
 */
package com.youzan.retail.shoppingguide.service

interface TaskService {
}
