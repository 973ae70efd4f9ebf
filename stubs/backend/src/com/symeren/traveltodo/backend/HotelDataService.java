package com.symeren.traveltodo.backend;

class HotelDataService implements BackendServer.Service
{
    private final Data data;

    HotelDataService(Data data)
    {
        this.data = data;
    }

    @Override
    public BackendServer.Answer handle(BackendServer.Request request) throws Exception
    {
        return BackendServer.Answer.notFound();
    }
}
