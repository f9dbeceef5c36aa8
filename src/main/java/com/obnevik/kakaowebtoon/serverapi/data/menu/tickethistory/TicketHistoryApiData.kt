/*
 * Declares a ticket history type with no properties or members.
 */
package com.obnevik.kakaowebtoon.serverapi.data.menu.tickethistory

class TicketHistoryApiData
